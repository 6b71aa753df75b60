/*
 * Declares IModule, an interface with no members for types to implement.
 */
package com.mb.roamdriver.olddriver.core.base

interface IModule
