package com.mb.roamdriver.olddriver.core.base

import com.google.gson.annotations.SerializedName

class BaseResponse<T> : IResponse<T> {

    /**
     * Gson fills these by reflection although they are val. A missing key keeps the default.
     */
    @SerializedName("result")
    private val result = 0

    @SerializedName("errorMsg")
    private val errorMsg: String? = null

    @SerializedName("errorCode")
    private val errorCode: String? = null

    @SerializedName("data")
    private val data: T? = null

    override fun isSuccess(): Boolean {
        // Only 1 counts as success, so a missing "result" reads as failure.
        return result == 1
    }

    override fun getErrorCode(): String? {
        return errorCode
    }

    override fun getErrorMsg(): String? {
        return errorMsg
    }

    override fun getResult(): Int {
        return result
    }

    override fun getData(): T? {
        return data
    }

}
