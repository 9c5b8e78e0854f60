/*
 * value is dots per inch: BocaStockSize.dots gives 2.0 x 300 = 600.
 */
package com.cynoza.bocasdk.model

enum class BocaResolution(val value: Int) { X200(200), X300(300), X600(600) }
