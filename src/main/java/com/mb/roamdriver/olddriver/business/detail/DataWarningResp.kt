/*
 * Response type for dataWarning. It declares no fields.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

class DataWarningResp:Serializable {
}
