/*
 * Declares an injectable class with an empty constructor and no members.
 */
package app.content.di

import javax.inject.Inject

class ContentTypeFactory @Inject constructor(

)
