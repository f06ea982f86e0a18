package app.factory

import android.content.Context

/**
 * The preference store that [ContextFactory] builds for kind 0.
 */
class PreferenceStore(@JvmField val context: Context)
