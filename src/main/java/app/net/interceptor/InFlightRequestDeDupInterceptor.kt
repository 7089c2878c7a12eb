/*
 * Serializes concurrent requests to the same URL with a per-URL ReentrantLock held across
 * chain.proceed, so a second caller waits until the first finishes. The maps live in the companion
 * object, so the locking spans every instance.
 */
package app.net.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class InFlightRequestDeDupInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request()?.url()
        val lock = getLock(url)
        lock.lock()

        try {
            return chain.proceed(chain.request())
        } finally {
            // The entry is dropped once no caller holds or waits for it so the map does not grow
            // with every URL ever requested.
            synchronized(locks) {
                // users is incremented in getLock and decremented here under the same monitor, so
                // zero means no other thread holds or waits on this lock. For example, with two
                // callers the first leaves a count of 1 and the second removes the entry.
                val left = (users[url] ?: 1) - 1
                if (left == 0) {
                    users.remove(url)
                    locks.remove(url)
                } else {
                    users[url] = left
                }
            }
            lock.unlock()
        }
    }

    private fun getLock(url: HttpUrl?) : Lock {
        synchronized(locks) {
            var lock = locks[url]
            if (lock == null) {
                lock = ReentrantLock()
                locks[url] = lock
            }
            users[url] = (users[url] ?: 0) + 1
            return lock
        }
    }

    companion object {
        private const val TAG = "DeDupInterceptor"
        private val locks = mutableMapOf<HttpUrl?, Lock>()
        private val users = mutableMapOf<HttpUrl?, Int>()
    }
}
