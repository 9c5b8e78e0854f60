/*
 * Wraps the login-related ApiService calls in RxJava Singles that emit FHResponse values, and on
 * success updates local state: plain stored credentials, protected credentials, the last used
 * company shortname and the logged-in user in UserRepository. fetchCompanyData stores the company
 * in LoginDataRepository, and the login methods read it back with fetchLoginCompany before passing
 * it to logInUser. Every failed HTTP response becomes FHResponse.Error with the status code, the
 * error body parsed by Gson, and a message from errorMessageOf. Protected-storage reads and writes
 * report through callbacks and are bridged into Singles with Single.create. resetPassword chains
 * into login or loginProtected.
 */
package com.cynoza.data.login

import com.cynoza.data.ErrorBody
import com.cynoza.data.FHResponse
import com.cynoza.data.logindata.LoginDataRepository
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.logindata.ProtectedRepositoryRequest
import com.cynoza.data.logindata.ProtectedRequestStatus
import com.cynoza.data.model.Credential
import com.cynoza.data.model.FormSubmissionData
import com.cynoza.data.model.LoginData
import com.cynoza.data.model.asDataModel
import com.cynoza.data.user.UserRepository
import com.cynoza.network.ApiService
import com.cynoza.network.model.ForgotCredentialsRequest
import com.cynoza.network.model.ForgotPasswordRequest
import com.cynoza.biometric.services.BiometricMessaging
import com.cynoza.analytics.Analytics
import com.google.gson.GsonBuilder

import android.os.Bundle

import java.util.concurrent.TimeUnit

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import unnamed.AnalyticsTracker
import unnamed.BiometricListener
import unnamed.BiometricMessageBus

/**
 * The biometricMessaging listener is cast to BiometricMessageBus wherever a message is posted, so
 * at runtime it must be that type or the cast throws ClassCastException.
 */
class LoginRepository(private val apiService: ApiService,
                      val analytics: AnalyticsTracker,
                      val userRepository: UserRepository,
					  val loginDataRepository: LoginDataRepository,
					  val biometricMessaging : BiometricListener,
                      val protectedCredentialsRepository: ProtectedCredentialsRepository) {

    fun fetchCompanyData(shortname: String): Single<FHResponse<LoginData>> =
		apiService.checkShortname(shortname).map { apiResponse ->
			if (apiResponse.isSuccessful) {
				val response = apiResponse.body()

				// Credentials are read even when the body turns out to be null, in which case they
				// are discarded.
				val credentials = loginDataRepository.readCredentials(shortname)

				val data = when {
					response != null -> {
						val companyAsDataModel =
								response.company?.asDataModel()

						if (companyAsDataModel != null) {
							// Caching the company here is what lets fetchCachedCompanyCredentials
							// and the login methods find it later by shortname.
							loginDataRepository.storeLoginCompany(companyAsDataModel)

							LoginData(companyAsDataModel, credentials)
						} else {
							null
						}
					}
					else -> {
						null
					}
				}
				// A successful HTTP status with no body or no company still yields Success, with
				// null data.
				FHResponse.Success(data)
			} else {
				// string() consumes the response body, so it is read once and the same text feeds
				// both the Gson parse and errorMessageOf.
				val errorBody = apiResponse.errorBody()?.string()
				// Gson returns null for null input, and any parse exception also gives null, so
				// the error body is optional.
				val type: LoginData? = try {
					GsonBuilder().create().fromJson(errorBody, LoginData::class.java)
				} catch (e: Exception) {
					null
				}

                FHResponse.Error(apiResponse.code(), type, errorMessageOf(errorBody))
            }
        }

	/**
	 * Works offline from the cached company; with no cached company it emits Error() with its
	 * default values.
	 */
	fun fetchCachedCompanyCredentials(shortname: String, shouldFetchProtectedCredentials :Boolean = false, cascade :Boolean = false, handler:((ProtectedRepositoryRequest)-> Unit)? = null): Single<FHResponse<LoginData>> {
		val cachedCompany = loginDataRepository.fetchLoginCompany(shortname)

		return if (cachedCompany != null) {
			// The Single emits only when fetchEncryptedCredentials calls its completion, so a
			// protected-storage handler that never completes its request leaves this Single
			// pending.
			Single.create { emitter ->
				fetchEncryptedCredentials(shortname, shouldFetchProtectedCredentials, cascade, handler) { credentials, fromProtectedStorage ->
					val data = LoginData(cachedCompany, credentials, fromProtectedStorage)
					emitter.onSuccess(FHResponse.Success(data))
				}
			}
		} else {
			Single.just(FHResponse.Error())
		}
	}

	fun login(shortname: String,
              username: String,
              password: String,
              otpCode: String? = null,
              saveCredentials: Boolean = false): Single<FHResponse<LoginData>> {
        // A null OTP code is sent as an empty string.
        return apiService.login(shortname, username, password, otpCode.orEmpty()).map {
			if (it.isSuccessful && it.body() != null){

				// Saving stores the plain credentials and remembers this company; not saving
				// clears them and forgets the last shortname only when it matches this company.
				if(saveCredentials) {
					setLastCompanyShortnameUsed(shortname)

					val credentials = Credential(username, password)
					loginDataRepository.writeCredentials(credentials, shortname)
				} else {
					if(getLastCompanyShortnameUsed() == shortname){
						setLastCompanyShortnameUsed(null)
					}

					loginDataRepository.clearCredentials(shortname)
				}

				// Protected credentials are cleared after every successful plain login, whether or
				// not plain credentials were saved.
				protectedCredentialsRepository.clear(shortname)
				val company = loginDataRepository.fetchLoginCompany(shortname)

				// An exception thrown inside map reaches subscribers as an onError instead of an
				// FHResponse.
				val user = it.body()?.user ?: throw IllegalStateException("Login user not found")
				userRepository.logInUser(user,company,it.headers())
			}

			if (it.isSuccessful) {
				// A successful status with no body skips all the local updates above but still
				// reports Success.
				FHResponse.Success(LoginData())
			} else {
				val errorBody = it.errorBody()?.string()
				val type: LoginData? = try {
					GsonBuilder().create().fromJson(errorBody, LoginData::class.java)
				} catch (e: Exception) {
					null
				}

				FHResponse.Error(it.code(), type, errorMessageOf(errorBody))
			}
        }
    }

	fun loginProtected(shortname: String,
					   username: String,
					   password: String,
					   otpCode: String? = null,
					   saveCredentials: Boolean = false,
					   handler:((ProtectedRepositoryRequest)-> Unit)? = null): Single<FHResponse<LoginData>> {
		// flatMap is used here because the save path finishes asynchronously in a
		// protected-storage callback.
		return apiService.login(shortname, username, password, otpCode.orEmpty()).flatMap { response ->

			if (response.isSuccessful && response.body() != null){
				setLastCompanyShortnameUsed(shortname)

				val credentials = Credential(username, password)
				// The default handler fails every request at once, which sends a save down the
				// failure branch and falls back to plain storage.
				val protectedHandler = handler ?: { request: ProtectedRepositoryRequest ->
					request.completion(null, ProtectedRequestStatus.FAILURE)
				}
				val body = response.body()!!

				Single.create { emitter ->
					val company = loginDataRepository.fetchLoginCompany(shortname)
					if(saveCredentials) {
						// On success the plain copy is removed. On failure the event is logged, a
						// fallback message is posted, the plain credentials are written and the
						// protected entry is cleared, so exactly one copy remains.
						protectedCredentialsRepository.write(credentials, shortname, protectedHandler) { success, error ->

							if (success)  {
								// Clear local credentials only on success
								loginDataRepository.clearCredentials(shortname)
							} else {
								analytics.logEvent(
										Analytics.Event.LOGIN_BIOMETRY_STORAGE_AUTH_FAILED,
										Bundle().apply { putString("reason", error?.analyticsReason) })
								(biometricMessaging as BiometricMessageBus).messages.onNext(BiometricMessaging.Message.BIOMETRIC_LOGIN_FALLBACK)
								loginDataRepository.writeCredentials(credentials, shortname)
								protectedCredentialsRepository.clear(shortname)
							}

							val user = body.user ?: throw IllegalStateException("Login user not found")
							userRepository.logInUser(user,company,response.headers())

							val fhResponse =
								if (response.isSuccessful) {
									// The protected flag reports whether the protected write
									// succeeded.
									FHResponse.Success(LoginData(`protected` = success))
								} else {
									val errorBody = response.errorBody()?.string()
									val loginData: LoginData? = try {
										GsonBuilder().create().fromJson(errorBody, LoginData::class.java)
									} catch (e: Exception) {
										null
									}

									FHResponse.Error(response.code(), loginData, errorMessageOf(errorBody))
								}

							emitter.onSuccess(fhResponse)
						}
					} else {
						// Without saving, the plain credentials are cleared, the protected entry
						// is left untouched, and the result is still marked protected.
						loginDataRepository.clearCredentials(shortname)
						val user = body.user ?: throw IllegalStateException("Login user not found")
						userRepository.logInUser(user,company,response.headers())

						val fhResponse =
							if (response.isSuccessful) {
								FHResponse.Success(LoginData(`protected` = true))
							} else {
								val errorBody = response.errorBody()?.string()
								val loginData: LoginData? = try {
									GsonBuilder().create().fromJson(errorBody, LoginData::class.java)
								} catch (e: Exception) {
									null
								}

								FHResponse.Error(response.code(), loginData, errorMessageOf(errorBody))
							}

						emitter.onSuccess(fhResponse)
					}
				}
			} else if (response.isSuccessful) {
				// This branch is reached when the status is successful but the body is null; no
				// user is logged in.
				Single.just(FHResponse.Success(LoginData(`protected` = true)))
			} else {
				val errorBody = response.errorBody()?.string()
				val loginData: LoginData? = try {
					GsonBuilder().create().fromJson(errorBody, LoginData::class.java)
				} catch (e: Exception) {
					null
				}

				Single.just(FHResponse.Error(response.code(), loginData, errorMessageOf(errorBody)))
			}
		}
	}

	fun resetPassword(shortname: String,
					  username: String,
					  password: String,
					  passwordChangeToken: String,
					  `protected` :Boolean = false,
                      saveCredentials: Boolean = false,
					  handler:((ProtectedRepositoryRequest)-> Unit)? = null): Single<FHResponse<LoginData>> {
		val unit = TimeUnit.MILLISECONDS
		val scheduler = Schedulers.computation()
		// A zero-millisecond delay on the computation scheduler makes the reset result and the
		// login that follows run on a computation thread.
		val delayedReset = apiService.resetPassword(shortname, username, passwordChangeToken, password).delay(0, unit, scheduler)

        return delayedReset.flatMap {
			if (it.isSuccessful) {
				val response = if (`protected`) {
					loginProtected(shortname, username, password, null, saveCredentials, handler)
				} else {
					login(shortname, username, password, null, saveCredentials)
				}

				// Only an error whose first code is "otp_code_required" is passed on. Any other
				// login failure after a successful reset becomes Success(null), for example a 401
				// whose first error code is "invalid_password".
				response.flatMap {
					if (it is FHResponse.Success<LoginData>) {
						Single.just(it)
					} else if (it is FHResponse.Error<LoginData>) {
						// errors is null when the body failed to parse, which also makes the
						// result Success(null).
						val errorBody = (it).body as? LoginData
						val errors = errorBody?.errors
						val errorCode = errors?.firstOrNull()

						if (errorCode?.code == "otp_code_required") {
							Single.just(it)
						} else {
							// Success even with non OTP errors
							Single.just(FHResponse.Success(null))
						}
					} else {
						// Success even with non OTP errors
						Single.just(FHResponse.Success(null))
					}
				}
			} else {
				val errorBody = it.errorBody()?.string()
				val type: LoginData? = try {
					GsonBuilder().create().fromJson(errorBody, LoginData::class.java)
				} catch (e: Exception) {
					null
				}

				Single.just(FHResponse.Error(it.code(), type, errorMessageOf(errorBody)))
			}
		}
	}

    fun setLastCompanyShortnameUsed(value: String?) {
        loginDataRepository.setLastCompanyShortnameUsed(value)
    }

    fun getLastCompanyShortnameUsed(): String? = loginDataRepository.getLastCompanyShortnameUsed()

	/**
	 * Clears both plain and protected credentials for the company, logs the user in, and emits the
	 * user's name on success.
	 */
	fun loginWithSSO(shortname: String,
					 provider: String,
					 token: String): Single<FHResponse<String?>> {
		return apiService.loginWithSSO(shortname, provider, token).map {
			if (it.isSuccessful && it.body() != null){

				loginDataRepository.clearCredentials(shortname)
				protectedCredentialsRepository.clear(shortname)

				val company = loginDataRepository.fetchLoginCompany(shortname)

				val user = it.body()?.user ?: throw IllegalStateException("Login user not found")
				userRepository.logInUser(user,company,it.headers())
			}

			if (it.isSuccessful) {
				// A successful status with a null body gives Success(null).
				FHResponse.Success(it.body()?.user?.name)
			} else {
				val errorBody = it.errorBody()?.string()
				// The error body is parsed as a JSON string, so an object body throws and leaves
				// type null.
				val type: String? = try {
					GsonBuilder().create().fromJson(errorBody, String::class.java)
				} catch (e: Exception) {
					null
				}

				FHResponse.Error(it.code(), type, errorMessageOf(errorBody))
			}
		}
	}

    fun submitForgotPassword(shortname: String, username: String): Single<FHResponse<FormSubmissionData>> {
        return apiService.forgotPassword(ForgotPasswordRequest(shortname, username)).map {
            it.formSubmissionResponse()
        }
    }

    fun submitForgotCredentials(email: String): Single<FHResponse<FormSubmissionData>> {
        return apiService.forgotCredentials(ForgotCredentialsRequest(email)).map {
            it.formSubmissionResponse()
        }
    }

    /**
     * Shared by both forgot-form calls. Success carries FormSubmissionData(true); errors are built
     * the same way as in the login methods.
     */
    private fun Response<Any>.formSubmissionResponse() =
            if (isSuccessful) {
                FHResponse.Success(FormSubmissionData(isSuccessful))
            } else {
                val errorBody = this.errorBody()?.string()
                val type: FormSubmissionData? = try {
                    GsonBuilder().create().fromJson(errorBody, FormSubmissionData::class.java)
                } catch (e: Exception) {
                    null
                }

                FHResponse.Error(code(), type, errorMessageOf(errorBody))
            }

	// Prefers the top-level error, then the "all" errors, then every field error joined by newlines
	private fun errorMessageOf(errorBody: String?): String? {
		if (errorBody == null) {
			return null
		}
		return try {
			val body = GsonBuilder().create().fromJson(errorBody, ErrorBody::class.java)
			val error = body.error
			val errors = body.errors
			// Field errors under the "all" key are preferred over the other field errors.
			var messages = errors?.get("all")
			// An empty errors map gives no combined field messages.
			val allMessages = errors?.values?.takeIf { it.isNotEmpty() }?.reduce { acc, next -> acc + next }
			// For {"errors":{"email":["bad"],"name":["short"]}}, "all" is absent, so messages
			// becomes ["bad","short"] and the result is "bad\nshort".
			if (messages == null || messages.isEmpty()) {
				messages = allMessages
			}

			// A non-empty top-level error wins even when field errors exist.
			if (!error.isNullOrEmpty()) {
				error
			} else if (messages != null && messages.isNotEmpty()) {
				if (messages.size > 1) {
					messages.joinToString("\n") { it }
				} else {
					messages.first()
				}
			} else {
				null
			}
		} catch (e: Exception) {
			// Text that is not valid JSON for ErrorBody gives no message instead of failing the
			// caller.
			null
		}
	}

	/**
	 * Calls completion exactly once with the chosen credentials; its Boolean tells whether they
	 * came from protected storage.
	 */
	private fun fetchEncryptedCredentials(shortname: String, shouldFetchProtectedCredentials :Boolean, cascade :Boolean, handler: ((ProtectedRepositoryRequest)-> Unit)? = null, completion:(Credential?, Boolean)-> Unit) {
		if (shouldFetchProtectedCredentials) {
			val requestHandler = handler ?: { request: ProtectedRepositoryRequest ->
				request.completion(null, ProtectedRequestStatus.FAILURE)
			}

			// Only an existing entry triggers a protected read, so the handler is not invoked for
			// companies without one.
			if (protectedCredentialsRepository.exists(shortname)) {
				protectedCredentialsRepository.read(shortname, requestHandler, true) { credentials, error ->
					if (error is ProtectedCredentialsRepository.Error.InvalidatedBiometryKey) {
						(biometricMessaging as BiometricMessageBus).messages.onNext(BiometricMessaging.Message.BIOMETRIC_KEY_INVALIDATED)
					}

					// With cascade, a failed protected read falls back to plain credentials,
					// marked as not protected. Without it, null credentials are still reported as
					// coming from protected storage.
					if (credentials == null && cascade) {
						completion(loginDataRepository.readCredentials(shortname), false)
					} else {
						completion(credentials, true)
					}
				}
			} else {
				// With no protected entry, plain credentials are used only when cascade is set.
				val credentials = if (cascade) {
					loginDataRepository.readCredentials(shortname)
				} else {
					null
				}

				completion(credentials, false)
			}
		} else {
			// When protected credentials are not requested, the plain store is always used.
			completion(loginDataRepository.readCredentials(shortname), false)
		}
	}
}
