package app.contacts.ui
