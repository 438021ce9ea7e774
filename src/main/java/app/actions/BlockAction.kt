/*
 * Maps each block action to the snake_case string stored in value.
 */
package app.actions

enum class BlockAction(val value: String){
    BLOCK_USER("block_user"),
    COMPLETE_BLOCK_USER("complete_block_user"),
    UNBLOCK_USER("unblock_user"),
    BLOCK_POST("block_post"),
    BLOCK_COMMENT("block_comment")
}
