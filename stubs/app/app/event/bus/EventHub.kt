// Stand-in for the app's event bus library (not served): keyed events on androidx LiveData.
package app.event.bus

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

object EventHub {
    private class Post(val number: Long, val event: Any)

    private val channels = HashMap<String, MutableLiveData<Post>>()
    private var posted = 0L

    private fun channel(key: String) = synchronized(channels) { channels.getOrPut(key) { MutableLiveData() } }

    // Reaches the observers subscribed when it is posted; off the main thread it is handed there
    @JvmStatic
    fun post(key: String, event: Any) {
        val post = synchronized(channels) { Post(++posted, event) }
        if (Looper.myLooper() == Looper.getMainLooper()) channel(key).value = post
        else channel(key).postValue(post)
    }

    // Observes the key while the owner is at least started; earlier posts are not replayed
    @JvmStatic
    fun subscribe(key: String, owner: LifecycleOwner, observer: Observer<Any>) {
        val after = synchronized(channels) { posted }
        channel(key).observe(owner) { if (it.number > after) observer.onChanged(it.event) }
    }
}
