package app.auth2

import app.auth.TermsAndConditionsUrlRepository
import common.async.TermsUrlProvider
import app.core.result.Result2
import javax.inject.Inject
import usecase2.UseCase

class DelegatingUseCase @Inject constructor(repository: TermsAndConditionsUrlRepository) : UseCase<Result2<String>> {
    val repository: TermsUrlProvider = repository

    override suspend fun invoke(): Result2<String> {
        // Returns the terms URL result; no exception is caught or wrapped here.
        return repository.getTermsAndConditionsURL()
    }
}
