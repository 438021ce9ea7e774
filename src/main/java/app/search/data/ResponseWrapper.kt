package app.search.data

import javax.inject.Inject

/**
 * The search repository's response mapper. The repository maps the hashtag response itself, so
 * nothing is asked of it yet.
 */
class ResponseWrapper @Inject constructor()
