/*
 * Categories of target server that EnvironmentManager assigns to the stored Environment.
 */
package com.cynoza.data

enum class EnvironmentType {
	DEMO,
	PRODUCTION,
	CUSTOM
}
