package com.mb.roamdriver.olddriver.core.net

/**
 * A server reply whose result is not 1; ErrorManager shows its errorMsg.
 */
class BizException(val result: Int, val errorMsg: String) : RuntimeException(errorMsg)
