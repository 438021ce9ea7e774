package postdomain

/** The likes-of-post repository as GetLikesOfPostUseCase holds it; LikesOfPostRepositoryImpl implements it. */
interface LikesOfPostRepository
