package app.session

/** Source of the tooltips the signed-in user has still to see; its call is getToolTipSession. */
interface ToolTipSessionDataSource
