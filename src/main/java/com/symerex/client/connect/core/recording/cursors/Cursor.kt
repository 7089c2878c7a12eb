package com.symerex.client.connect.core.recording.cursors

import app.recording.paging.Cursor2

typealias Cursor<T> = Cursor2<T>
