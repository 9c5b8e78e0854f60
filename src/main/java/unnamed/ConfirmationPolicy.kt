package unnamed

/**
 * Whether a lock change only needs the user's confirmation: so when the logged-in company has no
 * saved password, in plain or protected storage, to move between them.
 */
class ConfirmationPolicy(private val viewModel: BiometryViewModel) {
    fun isConfirmationRequired(): Boolean {
        val shortname = viewModel.userRepository.loggedInCompany?.shortname ?: return true
        return !viewModel.loginDataRepository.credentialsExists(shortname) &&
            !viewModel.protectedCredentialsRepository.exists(shortname)
    }
}
