/*
 * Holds a callable reference to OwnerRole's value, usable wherever a function is expected.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import app.ui.model.OwnerRole

internal val OwnerRoleValue = OwnerRole::value
