package app.location

import core.errors.getDiagnosticCode
import app.logging.AppLogger
import com.symerex.client.rest.MobiErrorException
import com.symerex.client.rest.MobiRestUtility
import com.symerex.platform.core.dto.DmaResponse
import com.symerex.platform.core.rest.DmaServiceApi
import rx.Completable
import rx.schedulers.Schedulers

class DmaProvider(private val dmaServiceApi: DmaServiceApi) {
    var latestRegion: String? = null
    var latestZipCode: String? = null

    /**
     * This is a convenience method to map the string error codes from the DMA service to a numeric aux code
     * that is used to build the diagnostic code.
     */
    private fun mapErrorToAuxCode(dmaServiceEx: MobiErrorException): Int {
        return when (dmaServiceEx.errorCode) {
            NO_ZIP_OR_IP -> 6
            INTERNAL_ERROR -> 9
            GEO_IP_EXCEPTION -> 10
            INVALID_IP -> 7
            ADDRESS_NOT_FOUND -> 8
            else -> -1
        }
    }


    /**
     * Method to request the current DMA and zip code from the DMA service. Result is returned asynchronously.
     *
     * @return A Completable that completes when the request is done; errors are swallowed
     */
    fun updateDma(zipCode: String? = null): Completable {
        return dmaServiceApi.getDMA(
                "account",
                zipCode,
                null,
                null
            )
            .toSingle()
            .subscribeOn(Schedulers.io())
            .doOnSuccess { dmaResponse: DmaResponse? ->
                // Success path
                latestRegion = dmaResponse?.dmaName
                latestZipCode = dmaResponse?.zipCode
                val msg = "DMA response - Name: $latestRegion, Zip code: $latestZipCode"
                AppLogger.getLog().d(TAG, msg)

                //When successfully obtain the zip code, update the log event context
                AppLogger.getLog().eventContext.updateZipCode(latestZipCode)
            }
            .doOnError { dmaError: Throwable ->
                latestZipCode = null
                latestRegion = null

                // Error path. The error body could be parsed using the MobiRestUtility class
                val dmaServiceEx: MobiErrorException = MobiRestUtility.extractMobiError(dmaError)
                val code = dmaServiceEx.getDiagnosticCode("LOC", mapErrorToAuxCode(dmaServiceEx))
                val errorMessage: String? = dmaServiceEx.errorMessage

                // printStackTrace() writes the stack trace out; its Unit result ends up in the message
                AppLogger.getLog()
                    .e(TAG, "DMA Service API request failed with " + code + ", message " + errorMessage + " Stack trace - " + dmaServiceEx.printStackTrace() + " ")

                //When failed to obtain the zip code, clear it
                AppLogger.getLog().eventContext.updateZipCode(null)
            }
            .toCompletable()
            .onErrorComplete()
    }

    companion object {
        private val TAG: String = DmaProvider::class.java.simpleName

        /*
         * Symbolic constants for error codes that can be sent by the DMA endpoint,
         * read from the errorCode of a MobiErrorException object.
         */
        const val NO_ZIP_OR_IP: String = "DMA4001"
        const val INTERNAL_ERROR: String = "DMA5001"
        const val GEO_IP_EXCEPTION: String = "DMA5002"
        const val INVALID_IP: String = "GA4002"
        const val ADDRESS_NOT_FOUND: String = "GA4004"
    }
}
