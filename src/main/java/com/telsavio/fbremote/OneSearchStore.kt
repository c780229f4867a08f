package com.telsavio.fbremote

/**
 * The one_search_store block of the remote "cd_change_data" settings (CDReplaceModel). No caller
 * reads a field of it yet; the store list itself is kept as the "one_search_store" preference.
 */
class OneSearchStore
