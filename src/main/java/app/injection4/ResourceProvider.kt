package app.injection4

import javax.inject.Inject

class ResourceProvider @Inject constructor()
