/*
 * Models a warranty payload for kotlinx.serialization, where each @SerialName ties a snake_case
 * JSON key to a Kotlin property. It groups display strings, plan lists, terms for three tiers, and
 * a cost object.
 */
package com.telsavio.api.model.warranty

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes. Strings default to
 * null and lists to empty. The three PlanTerms and WarrantyCost default to new instances, so they
 * are null only when the JSON sends an explicit null.
 */
@Serializable
data class WarrantyDetails(
    @SerialName("warranty_heading_1")  var warrantyHeading1:  String? = null,
    @SerialName("warranty_heading_2")  var warrantyHeading2:  String? = null,
    @SerialName("plan_names")  var planNames:  ArrayList<PlanNames> = arrayListOf(),
    @SerialName("plan_ext")  var planExt:  String? = null,
    @SerialName("plan_conditions")  var planConditions:  ArrayList<PlanConditions> = arrayListOf(),
    @SerialName("plan_terms_basic")  var planTermsBasic:  PlanTerms? = PlanTerms(),
    @SerialName("plan_terms_plus")  var planTermsPlus:  PlanTerms? = PlanTerms(),
    @SerialName("plan_terms_platinum")  var planTermsPlatinum:  PlanTerms? = PlanTerms(),
    @SerialName("agree_term_text")  var agreeTermText:  String? = null,
    @SerialName("terms_condition")  var termsCondition:  String? = null,
    @SerialName("warranty_term_url")  var warrantyTermUrl:  String? = null,
    @SerialName("button_text")  var buttonText:  String? = null,
    @SerialName("plan_years")  var planYears:  ArrayList<PlanYears> = arrayListOf(),
    @SerialName("warranty_cost")  var warrantyCost:  WarrantyCost? = WarrantyCost(),
    @SerialName("select_plan_text")  var selectPlanText:  String? = null,
    @SerialName("select_warranty_plan_error")  var selectWarrantyPlanError:  String? = null,
    @SerialName("select_year_error")  var selectYearError:  String? = null
)
