/*
 * Empty FileProvider subclass; all its behaviour comes unchanged from FileProvider.
 */
package site.veldelia.writeshow.providers

import androidx.core.content.FileProvider

class CommonProvider : FileProvider()
