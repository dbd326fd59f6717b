/*
 * Implements several callback interfaces in one class whose integer kind, fixed at construction,
 * picks the branch each override runs. apply_2 transforms one input: 24 makes a counted copy, 23
 * quotes a string when needed, 9 returns an iterator, and 27 and 28 delegate to static helpers. j
 * creates a fresh empty container. h answers list-shaped messages by unpacking positional
 * arguments, running one call and handing result.g either a one-element success list or a
 * three-element error list. The only state is kind, so calls on one instance do not depend on each
 * other.
 */
package app.camera

import M.D_2
import M.i0_2
import M.m_2
import M.n0

import M0.u0_2
import M0.v_2

import S.C_2

import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.view.View

import app.camera.n_2
import app.camera.o_2

import c6.H0_2
import c6.J0_2
import c6.K0_2
import c6.U0_2
import c6.f0_2
import c6.g0_2
import c6.h0_2

import com.pichillilorenzo.flutter_inappwebview_android.in_app_browser.InAppBrowserActivity

import e8.A_2
import e8.B_2

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

// One class backing many small callbacks; kind selects which behaviour a method runs.
class CameraHandler(@JvmField val kind: Int) : o_2, b6.j_2, v_2, w0.j_2, Z7.b_2, b2.g_2.a_2, h1.i_2, s.a_2 {

    /**
     * The source argument is discarded; only kind is stored.
     */
    constructor(source: Any?, kind: Int) : this(kind)

    /**
     * Kinds not matched below fall to the else branch, which expects a null or Void input.
     */
    override fun apply_2(obj: Any?): Any? {
        return when (this.kind) {
            24 -> {
                // Builds an immutable counted copy of the collection unless it already is one
                val collection = obj as Collection<*>
                // Assigned exactly once on each path: the input itself, the shared empty U0_2.z,
                // or a new U0_2 over the builder's counts.
                val result: h0_2
                if (collection is h0_2) {
                    result = collection
                } else {
                    val isCounted = collection is H0_2
                    // Counted inputs presize to their own element-set size; any other collection
                    // presizes to the fixed 11.
                    val expectedSize = if (isCounted) ((collection as U0_2).i() as g0_2).size else 11
                    val builder = f0_2()
                    // The builder stays unsealed while elements are added and is only marked true
                    // once a non-empty result is made from it.
                    builder.b = false
                    val counts = K0_2()
                    counts.d(expectedSize)
                    builder.a = counts
                    if (isCounted) {
                        val source = collection as H0_2
                        // A U0_2 source exposes its backing K0_2 in w, which lets the copy walk
                        // index-aligned arrays instead of iterating entries.
                        val backing: K0_2? = if (source is U0_2) source.w else null
                        if (backing != null) {
                            counts.a(Math.max(counts.c, backing.c))
                            // Index -1 marks the end, so an empty backing skips the loop; with c =
                            // 3 the loop visits 0, 1, 2, then resets to -1.
                            var i = if (backing.c == 0) -1 else 0
                            while (i >= 0) {
                                I.i_2.r(i, backing.c)
                                val element = backing.a[i]
                                I.i_2.r(i, backing.c)
                                // Arrays a and b share one index, so each element from a is paired
                                // with the value at the same position in b.
                                builder.c(backing.b[i], element)
                                i++
                                if (i >= backing.c) {
                                    i = -1
                                }
                            }
                        } else {
                            // Other counted collections are copied entry by entry from k(), after
                            // growing the target to at least that many entries.
                            val other = source as h0_2
                            val entries = other.k()
                            val target = builder.a
                            target.a(Math.max(target.c, entries.size))
                            for (entry in other.k() as Iterable<J0_2>) {
                                val element = entry.a
                                builder.c(entry.a(), element)
                            }
                        }
                    } else {
                        // Plain collections add one element per iteration, so duplicates
                        // accumulate through repeated builder.a calls.
                        for (element in collection) {
                            builder.a(element)
                        }
                    }
                    Objects.requireNonNull(builder.a)
                    // An empty build returns the shared U0_2.z instead of allocating a new
                    // wrapper.
                    if (builder.a.c == 0) {
                        result = U0_2.z
                    } else {
                        builder.b = true
                        result = U0_2(builder.a)
                    }
                }
                result
            }
            23 -> {
                // Quotes and escapes the value unless every character is accepted by the matcher
                var str = obj as String
                val matcher = f6.a_2.g
                var allMatch = true
                // Scans from the end and stops at the first character the matcher rejects.
                for (i in str.length - 1 downTo 0) {
                    if (!matcher.c(str[i])) {
                        allMatch = false
                        break
                    }
                }
                // Empty strings are quoted even though the scan finds no rejected character, so ""
                // becomes a pair of quote marks.
                if (!allMatch || str.isEmpty()) {
                    // The 16 extra capacity covers the two quotes plus some escapes before the
                    // builder has to grow.
                    val sb = StringBuilder(str.length + 16)
                    sb.append('"')
                    for (element in str) {
                        // Only carriage return, backslash and double quote get a preceding
                        // backslash; when some character is rejected, a"b becomes "a\"b".
                        if (element == '\r' || element == '\\' || element == '\"') {
                            sb.append('\\')
                        }
                        sb.append(element)
                    }
                    str = sb.append('"').toString()
                }
                str
            }
            28 -> {
                val value = obj as h2.p_2
                h2.j_2.g(value)
            }
            27 -> {
                val value = obj as h1.t_2
                h1.o_2.a(value)
            }
            // Returns a new iterator over the given iterable instead of transforming it.
            9 -> {
                val iterable = obj as Iterable<*>
                iterable.iterator()
            }
            else -> {
                // The input is only cast, and the result is always the same field i0.g_2.b
                // whatever is passed.
                obj as Void?
                i0.g_2.b
            }
        }
    }

    /**
     * Each call returns a new empty container: kinds 0 to 3 give maps, 4 to 7 give lists, sets or
     * deques, and any other kind gives n_2(true).
     */
    override fun j(): Any {
        return when (this.kind) {
            0 -> LinkedHashMap<Any, Any>()
            1 -> TreeMap<Any, Any>()
            2 -> ConcurrentHashMap<Any, Any>()
            3 -> ConcurrentSkipListMap<Any, Any>()
            4 -> ArrayList<Any>()
            5 -> LinkedHashSet<Any>()
            6 -> TreeSet<Any>()
            7 -> ArrayDeque<Any>()
            else -> n_2(true)
        }
    }

    /**
     * Delegates view and insets handling to InAppBrowserActivity.g unchanged.
     */
    override fun b(view: View?, insets: u0_2?): u0_2? {
        return InAppBrowserActivity.g(view, insets)
    }

    /**
     * Forwards all five integers, in order, to g2.d_2.i.
     */
    override fun e(first: Int, second: Int, third: Int, fourth: Int, fifth: Int): Boolean {
        return g2.d_2.i(first, second, third, fourth, fifth)
    }

    /**
     * Fails the completer with IllegalStateException and returns a fixed label string.
     */
    override fun f(completer: w0.i_2): Any {
        completer.d(IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for`getForegroundInfoAsync()`"))
        return "default failing getForegroundInfoAsync"
    }

    /**
     * Every branch reads its arguments by position from a List message and finishes by calling
     * result.g exactly once.
     */
    override fun h(message: Any?, result: n3.e_2) {
        when (this.kind) {
            12 -> {
                // Single-argument branches take their target from index 0 of the message list.
                val camera = (message as List<Any?>)[0] as m_2
                // A successful call is wrapped as a one-element list so the receiver can tell it
                // apart from the three-element error shape.
                val wrapped: List<Any?> = try {
                    listOf(camera.b())
                } catch (th: Throwable) {
                    // e8.n_2 errors pass their own s, t and u fields through as the three list
                    // items.
                    if (th is e8.n_2) {
                        listOf(th.s, th.t, th.u)
                    } else {
                        // Any other Throwable becomes its simple class name, its toString, and its
                        // cause plus stack trace text.
                        listOf(th.javaClass.simpleName, th.toString(), "Cause: " + th.cause + ", Stacktrace: " + Log.getStackTraceString(th))
                    }
                }
                result.g(wrapped)
            }
            13 -> {
                val cameraInfo = (message as List<Any?>)[0] as C_2
                val wrapped: List<Any?> = try {
                    // Wraps the camera-state value from t() in A_2 tagged B_2.CAMERA_STATE.
                    listOf(A_2(cameraInfo.t(), B_2.CAMERA_STATE))
                } catch (th2: Throwable) {
                    if (th2 is e8.n_2) {
                        listOf(th2.s, th2.t, th2.u)
                    } else {
                        listOf(th2.javaClass.simpleName, th2.toString(), "Cause: " + th2.cause + ", Stacktrace: " + Log.getStackTraceString(th2))
                    }
                }
                result.g(wrapped)
            }
            14 -> {
                val cameraInfo = (message as List<Any?>)[0] as C_2
                val wrapped: List<Any?> = try {
                    // Same shape as kind 13, but the value comes from P() and is tagged
                    // B_2.ZOOM_STATE.
                    listOf(A_2(cameraInfo.P(), B_2.ZOOM_STATE))
                } catch (th3: Throwable) {
                    if (th3 is e8.n_2) {
                        listOf(th3.s, th3.t, th3.u)
                    } else {
                        listOf(th3.javaClass.simpleName, th3.toString(), "Cause: " + th3.cause + ", Stacktrace: " + Log.getStackTraceString(th3))
                    }
                }
                result.g(wrapped)
            }
            15 -> {
                val args = message as List<Any?>
                // Expects options at index 0 and a CaptureRequest.Key at index 1.
                val options = args[0] as E.f_2
                val key = args[1] as CaptureRequest.Key<*>
                val wrapped: List<Any?> = try {
                    // The key is converted by y9.h_2.j before lookup, and null is passed to
                    // options.N.f as the second argument.
                    val option = y9.h_2.j(key)
                    listOf(options.N.f(option, null))
                } catch (th4: Throwable) {
                    if (th4 is e8.n_2) {
                        listOf(th4.s, th4.t, th4.u)
                    } else {
                        listOf(th4.javaClass.simpleName, th4.toString(), "Cause: " + th4.cause + ", Stacktrace: " + Log.getStackTraceString(th4))
                    }
                }
                result.g(wrapped)
            }
            16 -> {
                val image = (message as List<Any?>)[0] as i0_2
                val wrapped: List<Any?> = try {
                    // Spreads the array from d() into a List so the reply carries list elements
                    // instead of an array.
                    listOf(Arrays.asList(*image.d()))
                } catch (th6: Throwable) {
                    if (th6 is e8.n_2) {
                        listOf(th6.s, th6.t, th6.u)
                    } else {
                        listOf(th6.javaClass.simpleName, th6.toString(), "Cause: " + th6.cause + ", Stacktrace: " + Log.getStackTraceString(th6))
                    }
                }
                result.g(wrapped)
            }
            17 -> {
                val image = (message as List<Any?>)[0] as i0_2
                val wrapped: List<Any?> = try {
                    // A successful close replies with a list holding a single null.
                    image.close()
                    listOf<Any?>(null)
                } catch (th7: Throwable) {
                    if (th7 is e8.n_2) {
                        listOf(th7.s, th7.t, th7.u)
                    } else {
                        listOf(th7.javaClass.simpleName, th7.toString(), "Cause: " + th7.cause + ", Stacktrace: " + Log.getStackTraceString(th7))
                    }
                }
                result.g(wrapped)
            }
            18 -> {
                val args = message as List<Any?>
                // The two Longs come first and the planes list third, but Y7.b_2.h takes them in
                // the order planes, value, value2.
                val value = args[0] as Long
                val value2 = args[1] as Long
                val planes = args[2] as List<Any?>
                val wrapped: List<Any?> = try {
                    listOf(Y7.b_2.h(planes, value, value2))
                } catch (th8: Throwable) {
                    if (th8 is e8.n_2) {
                        listOf(th8.s, th8.t, th8.u)
                    } else {
                        listOf(th8.javaClass.simpleName, th8.toString(), "Cause: " + th8.cause + ", Stacktrace: " + Log.getStackTraceString(th8))
                    }
                }
                result.g(wrapped)
            }
            19 -> {
                val point = (message as List<Any?>)[0] as n0
                val wrapped: List<Any?> = try {
                    // Widens the value read from c to Double for the reply.
                    listOf(point.c.toDouble())
                } catch (th9: Throwable) {
                    if (th9 is e8.n_2) {
                        listOf(th9.s, th9.t, th9.u)
                    } else {
                        listOf(th9.javaClass.simpleName, th9.toString(), "Cause: " + th9.cause + ", Stacktrace: " + Log.getStackTraceString(th9))
                    }
                }
                result.g(wrapped)
            }
            20 -> {
                val args = message as List<Any?>
                val factory = args[0] as D_2
                val doubleValue = args[1] as Double
                val doubleValue2 = args[2] as Double
                // Double arguments are narrowed to Float before calling D_2.a, so precision beyond
                // Float is lost.
                val x = doubleValue.toFloat()
                val y = doubleValue2.toFloat()
                val wrapped: List<Any?> = try {
                    // Kind 20 fixes the third argument to 0.15f, while kind 21 reads it from index
                    // 3.
                    listOf(factory.a(x, y, 0.15f))
                } catch (th10: Throwable) {
                    if (th10 is e8.n_2) {
                        listOf(th10.s, th10.t, th10.u)
                    } else {
                        listOf(th10.javaClass.simpleName, th10.toString(), "Cause: " + th10.cause + ", Stacktrace: " + Log.getStackTraceString(th10))
                    }
                }
                result.g(wrapped)
            }
            21 -> {
                val args = message as List<Any?>
                val factory = args[0] as D_2
                val doubleValue = args[1] as Double
                val doubleValue2 = args[2] as Double
                val doubleValue3 = args[3] as Double
                val x = doubleValue.toFloat()
                val y = doubleValue2.toFloat()
                // The fourth message item becomes the third Float argument of factory.a.
                val size = doubleValue3.toFloat()
                val wrapped: List<Any?> = try {
                    listOf(factory.a(x, y, size))
                } catch (th11: Throwable) {
                    if (th11 is e8.n_2) {
                        listOf(th11.s, th11.t, th11.u)
                    } else {
                        listOf(th11.javaClass.simpleName, th11.toString(), "Cause: " + th11.cause + ", Stacktrace: " + Log.getStackTraceString(th11))
                    }
                }
                result.g(wrapped)
            }
            else -> {
                // Any kind not listed above replies with field a of the f0.b_2 at index 0.
                val selector = (message as List<Any?>)[0] as f0.b_2
                val wrapped: List<Any?> = try {
                    listOf(selector.a)
                } catch (th12: Throwable) {
                    if (th12 is e8.n_2) {
                        listOf(th12.s, th12.t, th12.u)
                    } else {
                        listOf(th12.javaClass.simpleName, th12.toString(), "Cause: " + th12.cause + ", Stacktrace: " + Log.getStackTraceString(th12))
                    }
                }
                result.g(wrapped)
            }
        }
    }
}
