/*
 * Each name here is an alias of type (Throwable) -> Throwable that a caller hands to safeApiCall.
 * Several names point to the same mapper object, so changing one object changes every name bound
 * to it.
 */
package app.community.network

/*
 * The error mappers that the community repository hands to safeApiCall, under the names its
 * calls use. Each wraps the throwable as the cause of an Exception, as the mapper objects beside
 * it do.
 */
val JoinRequestErrorMapper: (Throwable) -> Throwable = ExceptionFactory1
val CancelJoinRequestErrorMapper: (Throwable) -> Throwable = ExceptionFactory2
val ValidateCommunityErrorMapper: (Throwable) -> Throwable = ExceptionFactory3
/**
 * loadLandingCategoryPage in CommunityPersonalizationRepositoryImpl passes this mapper.
 */
val CategoriesErrorMapper: (Throwable) -> Throwable = ExceptionFactory4
val AvailabilityJoiningErrorMapper: (Throwable) -> Throwable = ExceptionFactory5
val CommunityByIdErrorMapper: (Throwable) -> Throwable = ExceptionFactory6
val UpdateCommunityCategoriesErrorMapper: (Throwable) -> Throwable = ExceptionFactory7
val UpdateCommunityTitleAndDescriptionErrorMapper: (Throwable) -> Throwable = ExceptionFactory8
/**
 * The updateCommunityProfileSettings extension passes this mapper.
 */
val UpdateCommunityProfileSettingsErrorMapper: (Throwable) -> Throwable = ExceptionFactory9
val CreateCommunityErrorMapper: (Throwable) -> Throwable = ExceptionFactory10
/**
 * These four names all share ExceptionFactory11, so any change to that object reaches all four.
 */
val CommunityListErrorMapper: (Throwable) -> Throwable = ExceptionFactory11
val CreatePostErrorMapper: (Throwable) -> Throwable = ExceptionFactory11
val UploadPostAssetErrorMapper: (Throwable) -> Throwable = ExceptionFactory11
val UploadImageErrorMapper: (Throwable) -> Throwable = ExceptionFactory11
val CommunitySearchExceptionFactory: (Throwable) -> Throwable = ThrowableToExceptionMapperC
/**
 * The subcategory search and the category search share ThrowableToExceptionMapperD.
 */
val GetCategorySubCategorySearchErrorMapper: (Throwable) -> Throwable = ThrowableToExceptionMapperD
val GetCategorySearchErrorMapper: (Throwable) -> Throwable = ThrowableToExceptionMapperD
val PostSearchErrorMapper: (Throwable) -> Throwable = ThrowableToExceptionMapperF
val CommunityRecommendationsExceptionFactory: (Throwable) -> Throwable = ThrowableToExceptionMapperG
val RecommendationsErrorMapper: (Throwable) -> Throwable = ThrowableToExceptionMapperH
val ContentModerationErrorMapper: (Throwable) -> Throwable = ThrowableToExceptionMapperB
/**
 * The last two are callable references (::), not object values. Each one calls
 * ThrowableToExceptionMapper2 or ThrowableToExceptionMapper3 directly with the throwable.
 */
val CommunityFeedByIdExceptionFactory: (Throwable) -> Throwable = ::ThrowableToExceptionMapper2
val GetCommunityFeedByChannelIdErrorMapper: (Throwable) -> Throwable = ::ThrowableToExceptionMapper3
