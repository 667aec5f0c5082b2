/*
 * Checks that Moshi, built with the Kotlin reflection factory, maps network models to and from the
 * server's snake_case field names. Address is read through the moshi instance, round-tripped, and
 * written by an AddressJsonAdapter built directly; the other models are only read.
 */
package com.lanrono.blinkandroid.network

import com.lanrono.blinkandroid.core.ralvalor.common.Address
import com.lanrono.blinkandroid.core.ralvalor.common.AddressJsonAdapter
import com.lanrono.blinkandroid.network.models.GenericApiResponse
import com.lanrono.blinkandroid.network.models.account.AccountResponse
import com.lanrono.blinkandroid.network.models.account.NetworkWalletActivityItem
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import wallet.WalletOperationType

class JsonAdaptersTest {

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @Test
    fun committedAdapterReadsAndWritesTheServerFieldNames() {
        val adapter = moshi.adapter(Address::class.java)
        val json = """{"address_1":"1 Main St","address_2":null,"city":"Springfield","name":"Home","state":"IL","zip_code":"62701"}"""
        val address = adapter.fromJson(json)!!
        // Constructor order follows the JSON: address_1, address_2, city, name, state, zip_code;
        // the JSON null address_2 is read as null.
        assertEquals(Address("1 Main St", null, "Springfield", "Home", "IL", "62701"), address)
        assertEquals(address, adapter.fromJson(adapter.toJson(address)))
        assertTrue(AddressJsonAdapter(moshi).toJson(address).contains("\"zip_code\":\"62701\""))
    }

    @Test(expected = JsonDataException::class)
    fun committedAdapterRejectsAMissingRequiredField() {
        // The JSON lacks name, zip_code and address_2; the test passes only if this read throws
        // JsonDataException.
        moshi.adapter(Address::class.java).fromJson("""{"address_1":"1 Main St","city":"Springfield","state":"IL"}""")
    }

    @Test
    fun modelsWithoutCommittedAdaptersUseTheirJsonNames() {
        // The generic wrapper needs a parameterized type; with the class alone the type argument
        // would be lost and result could not be read as AccountResponse.
        val type = Types.newParameterizedType(GenericApiResponse::class.java, AccountResponse::class.java)
        val response = moshi.adapter<GenericApiResponse<AccountResponse>>(type)
            .fromJson("""{"result":{"user_id":"u-1","is_guest":true}}""")!!
        assertEquals("u-1", response.result!!.userId)
        assertEquals(true, response.result!!.isGuest)

        val item = moshi.adapter(NetworkWalletActivityItem::class.java)
            .fromJson("""{"id":"t1","created_on":"2026-01-02","message":"Refund","operation":"credit"}""")!!
        // The lowercase "credit" must map to the CREDIT constant, while created_on stays a plain
        // string.
        assertEquals(WalletOperationType.CREDIT, item.operation)
        assertEquals("2026-01-02", item.createdOn)
    }
}
