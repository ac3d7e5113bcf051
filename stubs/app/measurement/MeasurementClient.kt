// Stand-in for a library's measurement client (the API-status call StartupRoutine kind 1 makes);
// no app caller builds one.
package app.measurement

interface MeasurementService {
    suspend fun getApiStatus(): Int
}

class MeasurementClient(val service: MeasurementService)
