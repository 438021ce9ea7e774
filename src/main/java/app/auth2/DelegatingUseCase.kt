package app.auth2

import app.auth.TermsAndConditionsUrlRepository
import common.async.TermsUrlProvider
import javax.inject.Inject
import usecase2.UseCase

class DelegatingUseCase @Inject constructor(repository: TermsAndConditionsUrlRepository) : UseCase<Any?> {
    val repository: TermsUrlProvider = repository

    override suspend fun invoke(): Any? {
        // Returns the terms URL untyped as Any?; no exception is caught or wrapped here.
        return repository.getTermsAndConditionsURL()
    }
}
