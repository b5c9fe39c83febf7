/*
 * Uploads a run as a protobuf request body and maps the protobuf reply into a
 * RunMetadata.AnalyseResult. analyseRun returns at once, and the outcome arrives later through
 * OnAnalyzeStatus. onSucceed carries the parsed result, and onFailed covers both transport errors
 * and a missing body.
 */
package fr.zenberel.skiplus.modules.rossignol.core.remote

import fr.zenberel.skiplus.modules.rossignol.core.data.model.RunMetadata

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import skimeter.Skimeter

class RunAnalyzer {

    /**
     * Each RunAnalyzer builds its own client from the BASE_URL value current at construction.
     */
    private val remoteSkimeterService = RemoteSkimeterService.create()

    /**
     * With a null onAnalyzeStatus, the request is still sent and its result is discarded.
     */
    fun analyseRun(metadata: RunMetadata, data: ByteArray, onAnalyzeStatus: OnAnalyzeStatus? = null) {
        val requestBody = data.toRequestBody("application/protobuf".toMediaType())

        // enqueue is asynchronous, and on Android Retrofit delivers these callbacks on the main
        // thread by default.
        remoteSkimeterService.analyse(requestBody).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // body() is null for non-2xx responses, so server errors also reach onFailed.
                // bytes() reads the whole reply into memory.
                val responseBody = response.body()?.bytes()

                when {
                    responseBody == null -> onAnalyzeStatus?.onFailed()

                    else -> {
                        val proto = Skimeter.AnalyseResponse.newBuilder()
                            .mergeFrom(responseBody)
                            .build()

                        val analyseResult = RunMetadata.AnalyseResult(
                            skierClass = proto.skierClass,
                            score = proto.score,
                            numberOfTurns = proto.numberOfTurns,
                            turnPeriod = proto.turnPeriod,
                            power = proto.power,
                            speedMedian = proto.speedMedian,
                            gyrYStd = proto.gyrYStd,
                            gyrYTurnPeak = proto.gyrYTurnPeak,
                            gyrZAbsMedian = proto.gyrZAbsMedian,
                            gyrZSkew = proto.gyrZSkew,
                            gyrZStd = proto.gyrZStd,
                            gyrZq70 = proto.gyrZQ70,
                            gyrZq85 = proto.gyrZQ85
                        )

                        onAnalyzeStatus?.onSucceed(analyseResult)
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onAnalyzeStatus?.onFailed()
            }

        })
    }

    interface OnAnalyzeStatus {

        fun onSucceed(result: RunMetadata.AnalyseResult)

        fun onFailed()
    }
}
