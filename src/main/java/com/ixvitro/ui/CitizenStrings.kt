package com.ixvitro.ui

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.ixvitro.config.LangStore
import com.ixvitro.probe.R
import java.util.Locale

/**
 * Localized strings for the citizen UI, resolved against the in-app language setting from
 * [LangStore] rather than the device locale. The strings are reloaded whenever the language
 * tag changes.
 */
@Composable
fun citizenStrings(): CitizenStrings {
    val context = LocalContext.current
    val tag = LangStore.tag(context)
    // Keyed on the tag, so a new Resources object is built only when the language changes.
    val res = remember(tag) {
        // With no in-app language set, the device resources are used unchanged.
        if (tag == null) context.resources
        else {
            // Copied so only the locale changes; the context's own configuration object is left
            // untouched.
            val conf = Configuration(context.resources.configuration)
            // Resources bound to the selected language tag.
            conf.setLocale(Locale.forLanguageTag(tag))
            context.createConfigurationContext(conf).resources
        }
    }
    // Keyed on res, so all strings are read once per language rather than on every recomposition.
    return remember(res) {
        CitizenStrings(
            heard = res.getString(R.string.citizen_heard),
            reaching = res.getString(R.string.citizen_reaching),
            carryingOne = res.getString(R.string.citizen_carrying_one),
            carryingMany = res.getString(R.string.citizen_carrying_many),
            trapped = res.getString(R.string.citizen_trapped),
            waterRising = res.getString(R.string.citizen_water_rising),
            safe = res.getString(R.string.citizen_safe),
            peopleNone = res.getString(R.string.citizen_people_none),
            peopleMax = res.getString(R.string.citizen_people_max),
            peopleN = res.getString(R.string.citizen_people_n)
        )
    }
}
