/*
 * Wraps an injected CommentMapper and exposes it as a public property.
 */
package app.report.mapper

import app.post.mapper.CommentMapper
import javax.inject.Inject

class PostCommentMapperHolder @Inject constructor(val commentMapper: CommentMapper)
