/*
 * Checks how the contacts repository turns raw phone rows into ContactItem values. PhoneRows acts
 * as the contacts provider and defaultCountry supplies the country code. A single getContacts call
 * is compared as a whole list, so filtering, number normalisation, duplicate handling and order
 * are all pinned together.
 */
package app.contacts.data

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.domain.models.ContactItem
import data.remote.SessionStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactFetchRepositoryImplTest {

    /** The device's phone rows, already ordered by name as the query asks. */
    class PhoneRows : ContentProvider() {
        override fun onCreate() = true
        /**
         * Projection, selection and sort are ignored, so these five rows arrive in this order
         * whatever the repository asks for.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply {
                addRow(arrayOf("Ann", "+1 555 0100"))
                // Bob has no number and the next row has no name, and the expected list holds
                // neither.
                addRow(arrayOf("Bob", null))
                addRow(arrayOf(null, "555 0199"))
                addRow(arrayOf("Cid", "555 0101"))
                // Dee's number differs from Cid's only by spaces, and only Cid, the earlier row,
                // is expected.
                addRow(arrayOf("Dee", "5550101"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Both getters return "+91", so the result does not depend on which one the repository reads.
     */
    private val defaultCountry = object : SessionStore {
        override suspend fun saveSessionId(sessionId: String) = Unit
        override suspend fun getSessionId(): String? = "+91"
        override suspend fun fetchSessionId(): Result2<String?> = Result2.Success("+91")
    }

    @Test
    fun rowsWithoutNameOrNumberAreDroppedAndNumbersNormalisedOnce() = runBlocking {
        // The contacts authority routes the repository's query to PhoneRows.
        Robolectric.setupContentProvider(PhoneRows::class.java, "com.android.contacts")
        val repository = ContactFetchRepositoryImpl(RuntimeEnvironment.getApplication(), defaultCountry)

        // The cast throws on any result other than Success, which fails the test.
        val contacts = (repository.getContacts() as Result2.Success).value

        assertEquals(
            listOf(ContactItem("Ann", "+15550100", ""), ContactItem("Cid", "5550101", "+91")),
            contacts
        )
    }
}
