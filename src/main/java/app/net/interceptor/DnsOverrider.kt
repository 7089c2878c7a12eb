/*
 * Resolves hostnames to the address set as a DNS override in preferences. It falls back to the
 * system resolver when no override is set or the hostname is not listed.
 */
package app.net.interceptor

import app.display.PrefOverrides
import app.logging.AppLogger
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

class DnsOverrider(
  private val optionalHostnamesToOverride: Array<String> = arrayOf()
): Dns {
  @Throws(UnknownHostException::class)
  override fun lookup(hostname: String): List<InetAddress> {
    val hostNameDnsOverride = PrefOverrides.HostOverrides.getHostNameDnsOverride()
    // An empty array overrides every hostname, while a non-empty array limits the override to
    // exact matches.
    if (!hostNameDnsOverride.isNullOrEmpty() && (optionalHostnamesToOverride.isEmpty() || optionalHostnamesToOverride.contains(hostname))) {
      val ipAddressArray = InetAddress.getAllByName(hostNameDnsOverride)
      AppLogger.getLog().v("DnsOverrider", "override $hostname lookup with ip ${ipAddressArray.get(0)}")
      return ipAddressArray.toList()
    }
    return Dns.SYSTEM.lookup(hostname)
  }
}
