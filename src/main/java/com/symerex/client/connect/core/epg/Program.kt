package com.symerex.client.connect.core.epg

/** The guide's program: the same class as [app.epg.ProgramItem] under the name its callers use. */
typealias Program = app.epg.ProgramItem
