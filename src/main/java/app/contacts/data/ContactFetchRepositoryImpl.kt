/*
 * Reads every phone entry from the device contacts provider, sorted by display name, and turns
 * each row that has both a name and a number into a ContactItem. getContacts wraps fetchContacts
 * and turns any thrown error into a failure Result2. A null cursor yields an empty list. Each
 * number has its whitespace removed and is paired with a default country code from the session
 * store unless it already contains '+'. The results are then de-duplicated by number.
 */
package app.contacts.data

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds
import app.contacts.api.ContactListSource
import app.core.result.Result2
import com.zalroria.coto.apis.contacts.main.domain.models.ContactItem
import results.ResultUnwrap
import dagger.hilt.android.qualifiers.ApplicationContext
import data.remote.SessionStore
import timber.log.Timber
import javax.inject.Inject

/**
 * Repository that fetches phone contacts from the device.
 */
class ContactFetchRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val defaultCountryDataSource: SessionStore
) : ContactListSource {

    /**
     * Callers receive errors from the query or from the cursor reads as a failure value instead of
     * an exception.
     */
    override suspend fun getContacts(): Result2<List<ContactItem>> {
        return try {
            Result2.Success(fetchContacts())
        } catch (e: Throwable) {
            Result2.failure(e)
        }
    }

    suspend fun fetchContacts(): List<ContactItem> {
        Timber.i("Trying to fetch contacts")
        val cursor = context.contentResolver.query(
            CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                CommonDataKinds.Phone.DISPLAY_NAME,
                CommonDataKinds.Phone.NUMBER
            ),
            null,
            null,
            CommonDataKinds.Phone.DISPLAY_NAME
        )
        // A null cursor is treated as having no contacts, not as a failure.
        if (cursor == null) {
            Timber.w("Failed to fetch contacts. Proceeding with an empty list")
            return emptyList()
        }
        val contacts = buildList {
            while (cursor.moveToNext()) {
                // The indexes are looked up again for each row, but they stay the same because the
                // projection is fixed.
                val nameIndex = cursor.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME)
                val numberIndex = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)
                val name = ResultUnwrap.getOrNull(
                    try {
                        Result2.Success(cursor.getString(nameIndex))
                    } catch (e: Throwable) {
                        Result2.failure(e)
                    }
                )
                val number = ResultUnwrap.getOrNull(
                    try {
                        Result2.Success(cursor.getString(numberIndex))
                    } catch (e: Throwable) {
                        Result2.failure(e)
                    }
                )
                // Rows missing either value are skipped, so a contact with no number never
                // appears.
                if (number != null && name != null) {
                    // A number that already contains '+' gets no default country code.
                    val defaultCountryCode =
                        if (number.contains('+')) "" else defaultCountryDataSource.getSessionId().orEmpty()
                    // Drops whitespace, so differently spaced copies of a number compare equal.
                    val trimmedNumber = number.filterNot {
                        it.isWhitespace()
                    }
                    val contact = ContactItem(
                        name,
                        trimmedNumber,
                        defaultCountryCode
                    )
                    add(contact)
                }
            }
            cursor.close()
        }
        // distinctBy keeps the first item for each number, and the rows are ordered by name, so
        // for a number shared by "Ann" and "Bob" only "Ann" is kept.
        return contacts
            .distinctBy { contact -> contact.number }
    }
}
