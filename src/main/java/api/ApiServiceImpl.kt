package api

/**
 * The service that SearchRepository.getApiService hands out. Missing from the first commit; no
 * caller uses any member of it, so it declares none.
 */
class ApiServiceImpl
