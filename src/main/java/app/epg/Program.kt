package app.epg

/** Another name of [ProgramItem], used by the EPG database. */
typealias Program = ProgramItem
