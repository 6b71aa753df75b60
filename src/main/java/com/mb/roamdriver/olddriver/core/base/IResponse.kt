package com.mb.roamdriver.olddriver.core.base

interface IResponse<T> {
    /**
     * SUCCESS is an Int, which matches the type of result rather than errorCode.
     */
    companion object {
        //请求成功
        const val SUCCESS = 1
    }

    /**
     * 请求返回的错误码
     */
    val errorCode: String?

    /**
     * 错误信息
     */
    val errorMsg: String?

    /**
     * 是否成功
     */
    val result: Int

    /**
     * 数据
     */
    val data: T?

    /**
     * 是否成功
     *
     * @return 是否返回成功
     */
    val isSuccess: Boolean?
}
