// Stands in for the maker's sign-in ("Account") plug-in: sign-in is not rebuilt, its presence turns on the splash's privacy button.
package com.jalnoren.plugin.account

import com.jalnoren.base.BasePlugin

class PluginAccount : BasePlugin()
