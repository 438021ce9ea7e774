package app.contacts5

/** A store of the contacts flags (whether the permission rationale was shown). */
interface ContactsStore
