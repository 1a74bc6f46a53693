package com.garsator.player.Activities;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TypeHolder;

/**
 * Gson type for the "servers_s" extra that wPlayer reads.
 */
class ServerListTypeToken extends TypeHolder<ArrayList<HashMap<String, Object>>> {
}
