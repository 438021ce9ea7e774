/*
 * Maps each reward learning action to a snake_case string. Names and values can differ slightly,
 * so convert through value, not the constant name.
 */
package app.actions

enum class RewardLearnAction(val value: String) {
    LEARN_REWARD_PROGRAM("learn_reward_program"),
    LEARN_SHARE_EARN("learn_share_earn"),
    LEARN_NFT("learn_nft"),
    LEARN_TC("learn_tc"),
    LEARN_INVITE_PHONEBOOK("learn_invite_phonebook"),
    LEARN_CUSTOMISATION("learn_customisation"),
    SHARE_AND_EARN("share_and_earn"),
    COMPLETE_SHARE_AND_EARN("complete_share_and_earn"),
    LEARN_COTO_GAIN("learn_coto_gains")
}
