package com.obmenix.ma.android.issues.newDetail

import com.obmenix.base.api.SCFService
import com.obmenix.base.objects.Attachment
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

/** Uploads the images of reports and comments, reporting progress as it goes. */
class ImageUploader @Inject constructor(private val service: SCFService) {
    /**
     * UPLOADING attachments with progress from 0 to 1, then DONE with the stored URL, or ERROR; it
     * never fails. It runs on an IO thread of its own.
     */
    fun upload(filename: String): Observable<Attachment> = Observable.create<Attachment> { emitter ->
        val file = File(filename)
        val uploading = { p: Float -> Attachment(filename, progress = p, status = Attachment.Status.UPLOADING) }
        emitter.onNext(uploading(0f))
        val body = object : RequestBody() {
            override fun contentType() = MediaType.parse("image/jpeg")
            override fun contentLength() = file.length()
            override fun writeTo(sink: BufferedSink) {
                Okio.source(file).use { source ->
                    var sent = 0L
                    while (true) {
                        val n = source.read(sink.buffer(), CHUNK)
                        if (n < 0) break
                        sink.flush()
                        sent += n
                        if (!emitter.isDisposed) emitter.onNext(uploading(sent.toFloat() / contentLength().coerceAtLeast(1)))
                    }
                }
            }
        }
        // Failures become an ERROR item rather than onError, which a disposed emitter could not deliver.
        val url = runCatching { service.uploadImage(MultipartBody.Part.createFormData("image", file.name, body)).blockingGet().url }.getOrNull()
        emitter.onNext(if (url != null) Attachment(filename, url, 1f, Attachment.Status.DONE) else Attachment(filename, status = Attachment.Status.ERROR))
        emitter.onComplete()
    }.subscribeOn(Schedulers.io())

    private companion object {
        const val CHUNK = 8192L
    }
}
