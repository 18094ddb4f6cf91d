package com.calbezo.eggratesintamilnadu

/**
 * One rate row as ParseJSonResponse reads it: the city id, today's price, the previous price and
 * their difference, all as the server sends them.
 */
class DataAdapter {
    private var eg_cit_id: String? = null
    private var eg_pri: String? = null
    private var eg_pre_pri: String? = null
    private var eg_dif: String? = null

    fun getEg_Cit_Id(): String? {
        return eg_cit_id
    }

    fun setEg_cit_id(eg_cit_id: String?) {
        this.eg_cit_id = eg_cit_id
    }

    fun getEg_Pri(): String? {
        return eg_pri
    }

    fun setEg_pri(eg_pri: String?) {
        this.eg_pri = eg_pri
    }

    fun getEg_Pre_Pri(): String? {
        return eg_pre_pri
    }

    fun setEg_pre_pri(eg_pre_pri: String?) {
        this.eg_pre_pri = eg_pre_pri
    }

    fun getEg_Dif(): String? {
        return eg_dif
    }

    fun setEg_dif(eg_dif: String?) {
        this.eg_dif = eg_dif
    }
}
