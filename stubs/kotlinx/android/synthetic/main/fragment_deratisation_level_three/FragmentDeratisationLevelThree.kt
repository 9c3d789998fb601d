// Stand-in for the package that the Kotlin Android Extensions plugin (kotlinx.android.synthetic)
// generates from res/layout/fragment_deratisation_level_three.xml: no compiler here runs that
// plugin. Each view id of the layout is an extension property on the support Fragment that looks
// the view up in the fragment's view, typed as in the layout.
package kotlinx.android.synthetic.main.fragment_deratisation_level_three

import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.melsano.haccp.R

val Fragment.tvPointNumber: TextView get() = view!!.findViewById(R.id.tvPointNumber)

val Fragment.tvState: TextView get() = view!!.findViewById(R.id.tvState)

val Fragment.btnMinus: Button get() = view!!.findViewById(R.id.btnMinus)

val Fragment.tvValue: TextView get() = view!!.findViewById(R.id.tvValue)

val Fragment.btnPlus: Button get() = view!!.findViewById(R.id.btnPlus)

val Fragment.tvSelectAction: TextView get() = view!!.findViewById(R.id.tvSelectAction)

val Fragment.tvActions: TextView get() = view!!.findViewById(R.id.tvActions)

val Fragment.tvSelectPests: TextView get() = view!!.findViewById(R.id.tvSelectPests)

val Fragment.tvPests: TextView get() = view!!.findViewById(R.id.tvPests)

val Fragment.etComment: EditText get() = view!!.findViewById(R.id.etComment)

val Fragment.ibMakePhoto: ImageButton get() = view!!.findViewById(R.id.ibMakePhoto)

val Fragment.ibClearPhoto: ImageButton get() = view!!.findViewById(R.id.ibClearPhoto)

val Fragment.ivPhotoData: ImageView get() = view!!.findViewById(R.id.ivPhotoData)

val Fragment.clSendData: ConstraintLayout get() = view!!.findViewById(R.id.clSendData)

val Fragment.fab_message: FloatingActionButton get() = view!!.findViewById(R.id.fab_message)
