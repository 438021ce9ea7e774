// Stand-in for the obfuscated exception family `px.*` of a Play-services client library that this build can't name
// (CardComposables.toApiException maps status codes 17510-17602 onto it): one base exception carrying the status
// message, and one subclass for each mapped code. Nothing in the app throws or catches them.
package px

open class b_2(message: String) : Exception(message)
class c_2(message: String) : b_2(message)
class d_2(message: String) : b_2(message)
class g_2(message: String) : b_2(message)
class h_2(message: String) : b_2(message)
class i_2(message: String) : b_2(message)
class j_2(message: String) : b_2(message)
class k_2(message: String) : b_2(message)
class l_2(message: String) : b_2(message)
class m_2(message: String) : b_2(message)
class n_2(message: String) : b_2(message)
