package com.game.server;

import app.rpc.remote.impl.DefaultObjectMessageFactory;

/**
 * Message factory of the game's client and servers: the layer's frames, decoded into
 * DefaultObjectMessage.
 */
public class GameServMessageFactory extends DefaultObjectMessageFactory {
}
