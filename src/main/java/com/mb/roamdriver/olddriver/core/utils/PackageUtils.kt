/*
 * Queries the package manager in two ways: it reads this app's own package name back through its
 * package info, and it checks whether a package with a given name is installed.
 */
package com.mb.roamdriver.olddriver.core.utils

import android.content.Context

object PackageUtils {

    /**
     * 取得包名
     */
    fun getPackageName(context: Context): String? {
        try {
            val packageName = context.packageName
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            return packageInfo.packageName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 检查APK是否安装
     */
    fun checkApkExist(context: Context, packageName: String?): Boolean {
        // A null or empty name returns false. Otherwise the code scans every installed package and
        // compares names ignoring case, so "Com.Example" matches "com.example".
        if (packageName == null || "" == packageName) return false
        val packageInfoList = context.packageManager.getInstalledPackages(0)
        val packageInfoSize = packageInfoList.size
        repeat(packageInfoSize) {
            if (packageInfoList[it].packageName
                    .equals(packageName, ignoreCase = true)
            )
                return true
        }
        return false
    }

}
