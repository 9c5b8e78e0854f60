package com.cynoza.network

import com.cynoza.data.Environment
import com.cynoza.network.model.ForgotCredentialsRequest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class ApiServiceTest {
    private val server = MockWebServer()
    private lateinit var api: ApiService

    @Before
    fun setUp() {
        server.start()
        // Built as FHApplication builds it, from an environment with basic auth.
        val environment = Environment("http", "${server.hostName}:${server.port}", "user" to "secret")
        api = getApiService(environment.toUrl(), environment.basicAuthString, listOf(), debug = false)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun json(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body))

    @Test
    fun companyLookupGetsThePathWithBasicAuthAndParsesTheCompany() {
        json("""{"company":{"name":"Acme Tours","shortname":"acme","language":"en","processor_currency":"usd",
            "processor_country":"US","is_affiliate":false,"is_charter":true,"image_cdn_url":"http://img/a.png"}}""")

        val response = api.checkShortname("acme").blockingGet()

        val request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("/api/v1/companies/acme/", request.path)
        assertEquals("Basic dXNlcjpzZWNyZXQ=", request.getHeader("Authorization"))
        val company = response.body()!!.company
        assertEquals("Acme Tours", company.name)
        assertTrue(company.isCharter)
        assertEquals("http://img/a.png", company.imageURL)
    }

    @Test
    fun loginPostsTheFormAndParsesTheUser() {
        json("""{"user":{"pk":"7","name":"Ann","username":"ann","language":"en",
            "group":{"group_permissions":{"can_edit_customer_checkin_status":true}}}}""")

        val user = api.login("acme", "ann", "p&ss").blockingGet().body()!!.user

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/v1.1/login/", request.path)
        assertTrue(request.getHeader("Content-Type")!!.startsWith("application/x-www-form-urlencoded"))
        assertEquals("shortname=acme&username=ann&password=p%26ss&otp_code=", request.body.readUtf8())
        assertEquals("7", user.id)
        assertTrue(user.canUseCheckIn)
    }

    @Test
    fun httpErrorComesBackAsAFailedResponseWithItsErrorBody() {
        json("""{"email":["Unknown address"]}""", code = 400)

        val response = api.forgotCredentials(ForgotCredentialsRequest("ann@acme.test")).blockingGet()

        val request = server.takeRequest()
        assertEquals("/api/v1/forgot/credentials/", request.path)
        assertEquals("""{"email":"ann@acme.test"}""", request.body.readUtf8())
        assertFalse(response.isSuccessful)
        assertEquals(400, response.code())
        assertEquals("""{"email":["Unknown address"]}""", response.errorBody()!!.string())
    }
}
