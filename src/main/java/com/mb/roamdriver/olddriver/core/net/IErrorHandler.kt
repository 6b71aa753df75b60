/*
 * Single-method contract for an error category; ErrorManager picks the implementation.
 */
package com.mb.roamdriver.olddriver.core.net

interface IErrorHandler {
    fun handle(throwable: Throwable)
}
