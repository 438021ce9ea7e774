package setusername.base

import app.textfield.InputField
import kotlinx.coroutines.flow.MutableStateFlow
import setusername.SetUserNameUiState
import setusername2.BaseViewModel

/** What the set-username screen reads and calls on its view model. */
abstract class SetUserNameViewModel : BaseViewModel() {
    abstract val state: MutableStateFlow<SetUserNameUiState>
    abstract val userNameState: MutableStateFlow<InputField>
    abstract fun checkAreInputsValid(): Boolean
    abstract fun continueSetName()
}
