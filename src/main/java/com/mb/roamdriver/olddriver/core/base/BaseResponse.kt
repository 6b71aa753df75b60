/*
 * Gson-parsed response envelope holding a result code, error fields and a typed data payload.
 * isSuccess compares result with IResponse.SUCCESS.
 */
package com.mb.roamdriver.olddriver.core.base

import com.google.gson.annotations.SerializedName

class BaseResponse<T> : IResponse<T> {

    @SerializedName("result")
    override val result = 0

    @SerializedName("errorMsg")
    override val errorMsg: String? = null

    @SerializedName("errorCode")
    override val errorCode: String? = null

    @SerializedName("data")
    override val data: T? = null

    override val isSuccess: Boolean get() {
        return result == IResponse.SUCCESS
    }

}
