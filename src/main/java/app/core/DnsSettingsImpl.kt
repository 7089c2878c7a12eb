package app.core

// Relies entirely on the default implementations provided by DnsHandler.
class DnsSettingsImpl : DnsHandler {

}
