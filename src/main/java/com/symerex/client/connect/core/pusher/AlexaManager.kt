package com.symerex.client.connect.core.pusher

import app.iot.status.EventSubscriber

/** The subscriber of the Alexa voice-command topic (an [AwsIotManager]), as the modules name it. */
typealias AlexaManager = EventSubscriber
